/*
 * Callbacks for a pull-down list: onRefresh comes from handler message 2, and onLoadMore comes
 * from the footer click.
 */
package com.wp.android.wekey.styleview;

public interface PullDownListener
{
	/**
	 * 下拉刷新时触发
	 */
	public void onRefresh();


	/**
	 * 上拉加载更多数据时触发
	 */
	public void onLoadMore();
}
