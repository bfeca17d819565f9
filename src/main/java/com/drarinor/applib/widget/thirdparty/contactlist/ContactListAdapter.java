package com.drarinor.applib.widget.thirdparty.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * 分组列表的适配器：每组第一行显示组标题，行内容由子类绑定
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItem> implements SectionIndexer {

	private final int resource;
	private ContactSectionIndexer indexer;
	private boolean showSections = true;

	public ContactListAdapter(Context context, int resource, List<ContactItem> items) {
		super(context, resource, items);
		this.resource = resource;
		this.indexer = new ContactSectionIndexer(items);
	}

	public void setIndexer(ContactSectionIndexer indexer) {
		this.indexer = indexer;
	}

	public ContactSectionIndexer getIndexer() {
		return indexer;
	}

	public void setShowSections(boolean showSections) {
		this.showSections = showSections;
	}

	public abstract void bindRowView(View view, ContactItem contactItem, int tag);

	public abstract TextView getSectionTextView(View view);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		ContactItem item = getItem(position);
		TextView sectionView = getSectionTextView(view);
		if (sectionView != null) {
			int section = getSectionForPosition(position);
			if (showSections && (position == 0 || section != getSectionForPosition(position - 1))) {
				sectionView.setText(indexer.getSectionTitle(item.getItemFullName()));
				sectionView.setVisibility(View.VISIBLE);
			} else {
				sectionView.setVisibility(View.GONE);
			}
		}
		bindRowView(view, item, position);
		return view;
	}

	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}

	@Override
	public int getPositionForSection(int section) {
		return indexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer.getSectionForPosition(position);
	}
}
