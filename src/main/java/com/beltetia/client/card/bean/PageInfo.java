package com.beltetia.client.card.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageInfo<T> implements Serializable {

	//总条数
	public int tc; // total count

	//分页后的数据
	public List<T> datas;

	/**
	 * pn and ps echo the request; tc counts all rows, not only this page.
	 */
	public int pn; // page num

	public int ps; // page size


	/**
	 * 获取到数据集
	 * @return 不会返回null
	 */
	public List<T> getDatas() {
		// When datas is null, each call returns a new empty list, so adding to it never changes
		// datas.
		if (this.datas != null) {
			return this.datas;
		}

		return new ArrayList<T>();
	}

}
