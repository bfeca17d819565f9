/*
 * Extends EditText with a single right-hand compound icon that shows, in priority order, a help
 * icon on empty text, a clear icon while focused with text, or a valid/error flag driven by the
 * valid field. The widget registers itself as its own focus and text watcher. Focus changes update
 * hasFocus and the icon, and each text change may be rewritten in place (spaces removed, length
 * capped) before the icon is refreshed. Taps on the icon area either open a help image dialog or
 * clear the text. The validate methods read valid and show toasts but never recompute it from the
 * text.
 */
package com.drarinor.applib.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarinor.applib.AppResources;
import com.drarinor.applib.util.AppLogger;
import com.drarinor.applib.util.DensityUtil;
import com.drarinor.applib.util.ToastUtils;

import java.lang.reflect.Field;

/**
 * 可对输入框进行校验的输入框控件
 * <p>
 * <pre>
 * tagMode - 可校验输入框模式；默认0：显示校验图标；1：不显示校验图标；2：无任何图标
 * iconFlagRight - 输入合法时的提示图标；默认：R.drawable.img_et_common_right
 * iconFlagError - 输入不合法时的提示图标；默认：R.drawable.img_et_common_wrong
 * </pre>
 */

public class EditTextCheckable extends EditText implements TextWatcher,
	View.OnFocusChangeListener {

	private static final int MODE_DEFAULT = 0;
	private static final int MODE_NO_FLAG = 1;
	private static final int MODE_NO_ICON = 2;
	/**
	 * Picks which icons may appear: MODE_NO_FLAG hides only the valid/error flag, while
	 * MODE_NO_ICON suppresses the right drawable entirely.
	 */
	private int tagMode = MODE_DEFAULT;

	private Drawable rightIcon;
	private Drawable errorIcon;
	private Drawable clearIcon;
	private Drawable infoHelpIcon;
	private Drawable helpImage;

	private boolean hasFocus;
	/**
	 * Starts true, so a fresh field with text shows the right icon; nothing here derives it from
	 * the text, only setValid changes it.
	 */
	private boolean valid = true;
	private boolean showInfoHelp = false;
	private boolean removeSpaces = false; // 是否去除空格
	/**
	 * Also set true while the help icon shows, so the clear action additionally checks that the
	 * drawn icon is clearIcon.
	 */
	private boolean clearIconShown = false; // 清除图标是否已显示
	private boolean doubleByteCount = false; // 是否按照汉字2字符计数，true：汉字计2
	/**
	 * -1 means not configured; configureMaxLength reads the filter only in that state, and any
	 * value of 0 or below turns truncation off.
	 */
	private int maxLength = -1;

	private OnCheckableFocusChangeListener focusChangeListener;
	private OnTextChangedListener textChangedListener;
	/**
	 * Stays null for non-Activity contexts, in which case a tap on the help icon is consumed but
	 * opens nothing.
	 */
	private Activity activity;

	public EditTextCheckable(Context context) {
		this(context, null);
	}

	public EditTextCheckable(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextCheckable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (context instanceof Activity) {
			activity = (Activity) context;
		}

		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources
			.Styleable.EditTextCheckable);
		tagMode = typedArray.getInt(AppResources.Styleable.EditTextCheckable_tagMode,
			MODE_DEFAULT);
		showInfoHelp = typedArray.getBoolean(AppResources.Styleable
			.EditTextCheckable_showInfoHelp, false);
		helpImage = typedArray.getDrawable(AppResources.Styleable
			.EditTextCheckable_helpImage);
		clearIcon = typedArray.getDrawable(AppResources.Styleable
			.EditTextCheckable_iconFlagClear);
		rightIcon = typedArray.getDrawable(AppResources.Styleable
			.EditTextCheckable_iconFlagRight);
		errorIcon = typedArray.getDrawable(AppResources.Styleable
			.EditTextCheckable_iconFlagError);
		infoHelpIcon = typedArray.getDrawable(AppResources.Styleable
			.EditTextCheckable_iconFlagInfoHelp);
		// Recycled only after every attribute has been read; the array must not be used after
		// this.
		typedArray.recycle();

		if (this.clearIcon == null) {
			clearIcon = getResources().getDrawable(AppResources.DrawableRes2
				.img_et_common_clear);
		}
		if (this.rightIcon == null) {
			rightIcon = getResources().getDrawable(AppResources.DrawableRes2
				.img_et_common_right);
		}
		if (this.errorIcon == null) {
			errorIcon = getResources().getDrawable(AppResources.DrawableRes2
				.img_et_common_wrong);
		}
		if (this.infoHelpIcon == null) {
			infoHelpIcon = getResources().getDrawable(AppResources
				.DrawableRes2.img_et_common_info_help);
		}

		// setCompoundDrawables draws each drawable at its existing bounds, so without these calls
		// the icons would have zero size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon
			.getIntrinsicHeight());
		rightIcon.setBounds(0, 0, rightIcon.getIntrinsicWidth(), rightIcon
			.getIntrinsicHeight());
		errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon
			.getIntrinsicHeight());
		infoHelpIcon.setBounds(0, 0, infoHelpIcon.getIntrinsicWidth(),
			infoHelpIcon
				.getIntrinsicHeight());

		updateCompoundIcon(true, false);

		// Because the widget is its own focus listener, a later setOnFocusChangeListener call
		// replaces this handling and hasFocus stops tracking focus; use
		// setOnCheckableFocusChangeListener instead.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);

	}

	private Drawable getCurFlag() {
		// Returns the flag when text is present, or when the field is invalid and unfocused, so an
		// empty invalid field shows the error icon only after losing focus. Example: valid false,
		// unfocused, empty gives errorIcon; valid true, empty gives null.
		if (tagMode != MODE_NO_FLAG && tagMode != MODE_NO_ICON && (!valid &&
			!hasFocus || !TextUtils.isEmpty(getText()))) {
			return valid ? rightIcon : errorIcon;
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			// The right drawable sits between the total right padding (icon plus its drawable
			// padding) and the plain right padding, so this tests whether the finger lifted over
			// that icon.
			final boolean iconAreaClicked = motionEvent.getX() > getWidth() -
				getTotalPaddingRight() && motionEvent.getX() < getWidth() -
				getPaddingRight();
			if (getCompoundDrawables()[2] != null && getCompoundDrawables()[2]
				==
				infoHelpIcon && iconAreaClicked) {
				// Returning without calling super consumes the tap, so tapping the help icon
				// neither moves the cursor nor requests focus.
				if (activity != null) {
					if (null == helpImage) {
						ToastUtils.showToast("请在xml对应的EditText标签中设置helpImage");
						return true;
					}
					showInfoHelpDialog(activity, helpImage);
				}
				return true;
			} else {
				boolean touchable = isFocused() && getText().length() > 0;
				// The icon is recomputed before the clear check, so the check sees the new
				// drawable: an unfocused tap turns the icon back into a flag and clears nothing.
				updateIcon(touchable);

				// 点击清除图标
				if (getCompoundDrawables()[2] != null && clearIconShown &&
					iconAreaClicked &&
					getCompoundDrawables()[2] == clearIcon) {
					// Clearing fires onTextChanged, which refreshes the icon while focused; super
					// still handles the tap afterwards.
					setText("");
				}
			}
		}
		return super.onTouchEvent(motionEvent);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (focusChangeListener != null) {
			// Called for gains as well as losses, and before the icon update, so a listener that
			// changes valid is reflected in the icon drawn below.
			focusChangeListener.onFocusLost((EditTextCheckable) view, hasFocus);
		}

		if (hasFocus) {
			updateIcon(getText().length() > 0);
			// Puts the cursor after the existing text on focus gain.
			setSelection(getText().length());
		} else {
			updateIcon(false);
		}
	}

	public void updateIcon(boolean showClearIcon) {
		updateCompoundIcon(false, showClearIcon);
	}

	private void updateCompoundIcon(boolean init, boolean showClearIcon) {
		Drawable flag = null;
		clearIconShown = false;

		// Exactly one right-hand icon is chosen: none in MODE_NO_ICON, help icon when showInfoHelp
		// and the text is empty, clear icon when requested (nothing at all if disabled), otherwise
		// the flag. The other three compound drawables are passed back unchanged.
		if (tagMode != MODE_NO_ICON) {
			if (showInfoHelp && TextUtils.isEmpty(getText())) {
				flag = infoHelpIcon;
				clearIconShown = true;
			} else if (showClearIcon) {
				if (this.isEnabled()) {
					flag = clearIcon;
					clearIconShown = true;
				}
			} else {
				flag = getCurFlag();
			}
		}
		setCompoundDrawables(getCompoundDrawables()[0],
			getCompoundDrawables()[1],
			flag, getCompoundDrawables()[3]);
	}

	public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		super.setOnFocusChangeListener(listener);
	}

	public void setOnCheckableFocusChangeListener(OnCheckableFocusChangeListener listener) {
		this.focusChangeListener = listener;
	}

	public void refreshIcon() {
		// Shows the flag instead of the clear icon; call it after valid changes.
		updateIcon(false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A listener returning true from onTextChanged takes over and the widget skips its own
		// rewriting; the icon is still refreshed below.
		boolean isChange = textChangedListener == null || !textChangedListener
			.onTextChanged(this, s.toString());
		if (isChange) {
			String change = s.toString();
			if (removeSpaces) {
				if (change.contains(" ")) {
					// trim also drops other leading and trailing whitespace, then every remaining
					// inner space is removed.
					change = change.trim().replace(" ", "");
				}
			}
			if (maxLength > 0 && change.length() > maxLength) {
				// This first cap counts one per UTF-16 char.
				change = change.substring(0, maxLength);
			}
			// 汉字按2字符计数时，超出部分从尾部逐个截掉
			if (doubleByteCount && maxLength > 0) {
				int len = countChars(change);
				if (len > maxLength) {
					int end = change.length() == len ? maxLength : 0;
					String tmp = change;
					// Drops one trailing char at a time until the weighted count fits; an empty
					// string counts 0, so the loop always ends. Example: maxLength 4, "ab中文"
					// counts 6, "ab中" counts 4, so end becomes 3.
					while (end == 0) {
						tmp = tmp.substring(0, tmp.length() - 1);
						if (countChars(tmp) <= maxLength) {
							end = tmp.length();
						}
					}
					change = change.substring(0, end);
				}
			}
			// Editable input is patched in place over just the differing span; that edit fires the
			// watchers again, and the second pass finds the text already within the rules, so no
			// further edit is made.
			if (!change.equals(s.toString())) {
				if (s instanceof Editable) {
					OnTextChangedListener.replaceChangedPart((Editable) s,
						change);
				} else {
					setText(change);
					// Places the cursor after the rewritten text.
					setSelection(length());
				}
			}
		}
		// Only while focused; a programmatic change on an unfocused field leaves the current icon
		// in place.
		if (hasFocus) {
			updateIcon(length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int
		after) {
		if (textChangedListener != null) {
			// Fills the listener's public fields before calling it: changeEnd receives count, the
			// number of chars about to be replaced, and count receives after, the number replacing
			// them.
			textChangedListener.beforeText = s.subSequence(0, s.length());
			textChangedListener.changeStart = start;
			textChangedListener.changeEnd = count;
			textChangedListener.count = after;
			textChangedListener.onBeforeTextChanged(this, s, start, count,
				after);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (textChangedListener != null) {
			// Return values of onBeforeTextChanged and onAfterTextChanged are ignored.
			textChangedListener.onAfterTextChanged(this, s);
		}
	}

	public void shake() {
		Animation animation = createShakeAnimation(5);
		startAnimation(animation);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * @param doubleByte true：汉字计2，false：不计
	 * @param target     在未进行过 (int)setMaxLength 操作时提供，用于获取最大长度
	 */
	public void configureMaxLength(boolean doubleByte, EditTextCheckable target) {
		this.doubleByteCount = doubleByte;
		// The filter is read only while maxLength is still -1; if no LengthFilter is found it
		// becomes 0, which disables truncation and stops later lookups.
		if (maxLength == -1) {
			maxLength = getMaxLengthFromFilters(target);
		}
	}

	public static Animation createShakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator swings the fraction between -1 and 1, so the view moves 10 px each
		// way, counts times within 500 ms.
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(500);
		return translateAnimation;
	}

	/**
	 * 校验内容
	 */
	public boolean validate() {
		return validateWithMessage("");
	}

	public boolean validateWithMessage(int resId) {
		return validateWithMessage(getResources().getString(resId));
	}

	public boolean validateWithMessage(String text) {
		// Reports the stored flag without rechecking the text; the toast appears only when it is
		// false.
		if (!valid) {
			ToastUtils.showToast(text);
		}
		return valid;
	}

	public void setValid(boolean validParam) {
		this.valid = validParam;
	}

	public boolean checkEmptyWithMessage(String hint) {
		// These return true when the text is empty, the reverse of validate(), which returns true
		// when valid.
		return validateWithMessage(hint, -1);
	}

	public boolean validateWithResource(int resId) {
		return validateWithMessage(getResources().getString(resId), -1);
	}

	public boolean validateWithResource(int resId, int gravity) {
		return validateWithMessage(getResources().getString(resId), gravity);
	}

	/**
	 * @param hint    提示信息内容
	 * @param gravity 提示信息位置
	 * @return 检验结果，true：内容为空，false：内容不为空
	 */
	public boolean validateWithMessage(String hint, int gravity) {
		boolean isNullOrEmpty = false;
		// Only empty or whitespace-only text marks the field invalid; other text leaves valid
		// unchanged. The icon is refreshed before focus is requested, and the resulting focus
		// change recomputes it again.
		if (TextUtils.isEmpty(getText().toString().trim())) {
			setValid(false);
			isNullOrEmpty = true;
			ToastUtils.showGravityToast(hint, gravity);
			refreshIcon();
			requestFocus();
		}
		return isNullOrEmpty;
	}

	/**
	 * @param resId 内容为空时的提示信息
	 * @return true：内容为空（已提示并获取焦点），false：内容不为空；不改变校验标记
	 */
	public boolean checkEmptyWithTip(int resId) {
		if (TextUtils.isEmpty(getText().toString().trim())) {
			ToastUtils.showToast(resId);
			requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * 判断字符的位数长度，汉字算2位
	 *
	 * @param value 需要计算的字符串
	 */
	private int countChars(String value) {
		char[] cArr = value.toCharArray();
		int len = 0;
		for (int i = 0; i < cArr.length; i++) {
			// Every char at or above U+0080 counts 2, which already covers the listed ranges, so a
			// surrogate pair counts 4. Example: "a中" gives 1 + 2 = 3.
			len += cArr[i] >= '\u2e80' && cArr[i] <= '\ufe4f' || cArr[i] >=
				'\ua13f' && cArr[i] <= '\uaa40' || cArr[i] >= '\u0080' ? 2 : 1;
		}
		return len;
	}

	/**
	 * @return 从EditText控件的LengthFilter中读取的最大长度，用于验证输入字符串长度大小；未读取到时返回0
	 */
	public int getMaxLengthFromFilters(EditText editText) {
		int filterMaxLength = 0;
		try {
			InputFilter[] filters = editText.getFilters();
			for (InputFilter filter : filters) {
				Class<?> filterClass = filter.getClass();
				// Matches only that exact class, not subclasses, and reads its private mMax by
				// reflection; if several match, the last one wins.
				if (filterClass.getName().equals("android.text.InputFilter$LengthFilter")) {
					Field[] f = filterClass.getDeclaredFields();
					for (Field field : f) {
						if (field.getName().equals("mMax")) {
							field.setAccessible(true);
							filterMaxLength = (Integer) field.get(filter);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any reflection failure is printed and the method returns whatever was read so far, 0
			// if nothing.
			e.printStackTrace();
		}
		return filterMaxLength;
	}

	public void setNeedRemoveSpaces(boolean need) {
		this.removeSpaces = need;
	}

	public static AlertDialog showInfoHelpDialog(Activity activity, Drawable
		helpImage) {
		final AlertDialog dlg = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(AppResources
			.LayoutRes.view_alertdialog_info_help, null);
		ImageView ivHelp = (ImageView) view.findViewById(AppResources.IdRes.iv_help);
		ivHelp.setImageDrawable(helpImage);
		// Tapping the image dismisses the dialog; tapping outside or pressing back cancels it.
		ivHelp.setOnClickListener(new DismissClickListener(dlg));
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.show();
		// Called after show(), once the dialog has built its own layout, so the inflated view
		// replaces it.
		dlg.setContentView(view);

		Window window = dlg.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Width is the screen width less 32 dp in pixels, leaving about 16 dp on each side.
		layoutParams.width = DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity,
			32f);
		window.setAttributes(layoutParams);
		// Transparent window background so only the inflated layout's own background shows.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		return dlg;
	}

	public static class MinLengthFocusListener extends OnCheckableFocusChangeListener {

		private int minLength;

		/**
		 * @param minLength 输入框设置的最小长度
		 */
		public MinLengthFocusListener(int minLength) {
			this.minLength = minLength;
		}

		@Override
		public void onFocusLost(EditTextCheckable v, boolean hasFocus) {
			// Acts only on focus loss. Example: minLength 6, " abc " trims to 3, so the field
			// turns invalid and the error icon is drawn.
			if (!hasFocus) {
				if (v.getText().toString().trim().length() < minLength) {
					v.setValid(false);
				} else {
					v.setValid(true);
				}
				v.refreshIcon();
			}
		}

	}

	public static abstract class OnCheckableFocusChangeListener {
		public abstract void onFocusLost(EditTextCheckable v, boolean hasFocus);
	}

	/**
	 * Holds the arguments of the latest beforeTextChanged call; of its callbacks, only the
	 * onTextChanged result is used, true meaning the listener handled the change.
	 */
	public static abstract class OnTextChangedListener {
		public CharSequence beforeText;
		public int changeStart;
		public int changeEnd;
		public int count;

		public boolean onBeforeTextChanged(EditTextCheckable v, CharSequence s, int
			start, int count, int after) {
			return false;
		}

		public boolean onTextChanged(EditTextCheckable v, String change) {
			return false;
		}

		public boolean onAfterTextChanged(EditTextCheckable v, Editable s) {
			return false;
		}

		public static void replaceChangedPart(Editable s, CharSequence textString)
			{
			// Finds the common prefix, then the common suffix of what remains, and replaces only
			// the middle, leaving the rest of the Editable in place. Example: s "a b c", target
			// "abc": prefix 1, suffix 1, changeEn 4, so s.replace(1, 4, "b") yields "abc".
			int changeSt = 0;
			int changeEn = s.length();
			for (int i = 0; i < s.length(); i++) {
				if (textString.length() <= i || s.charAt(i) != textString
					.charAt(i)) {
					break;
				}
				changeSt = i + 1;
			}

			CharSequence tmpOld = s.subSequence(changeSt, s.length());
			CharSequence tmpNew = textString.subSequence(changeSt,
				textString.length());
			// The suffix scan is bounded by both remainders, so prefix and suffix never overlap
			// and tmpDiff's length is never negative.
			for (int i = 0; i < tmpOld.length(); i++) {
				if (tmpNew.length() <= i || tmpOld.charAt(tmpOld.length() -
					(i + 1)) != tmpNew.charAt(tmpNew.length() - (i + 1))) {
					break;
				}
				changeEn = s.length() - (i + 1);
			}

			CharSequence tmpDiff = tmpNew.subSequence(0, tmpNew.length() -
				(s.length() - changeEn));
			s.replace(changeSt, changeEn, tmpDiff);

			// Spaces in the diff are swapped for another character in this log line.
			AppLogger.info(OnTextChangedListener.class.getSimpleName(),
				"更新内容：changeSt:" + changeSt + ", changeEn:" + changeEn
					+ ", diff:" + tmpDiff.toString().replace(" ", "\ufe3a")
					+ ", rst:" + s.toString());
		}

	}

}
