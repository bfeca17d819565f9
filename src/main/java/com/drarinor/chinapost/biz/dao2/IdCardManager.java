/*
 * Keeps a single identity card record: getIdCard returns the first stored row or a blank card.
 * saveIdCard replaces the whole table with just that one card, storing a blank card when given
 * null.
 */
package com.drarinor.chinapost.biz.dao2;

import com.drarinor.chinapost.bean.IdCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份证管理类
 */
public class IdCardManager extends BaseManager<IdCard> {
	
	
	
	public  IdCard getIdCard() {
		List<IdCard> idCards = findAll(IdCard.class);
		IdCard card;
		if (idCards.size() == 0)
			card = new IdCard();
		else
			card = idCards.get(0);
		return card;
	}
	
	public boolean saveIdCard(IdCard card) {
		if (card == null)
			card = new IdCard();
		List<IdCard> lst = new ArrayList<IdCard>();
		lst.add(card);
		return replaceAll(lst, IdCard.class);
	}

}
