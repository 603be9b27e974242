package com.lanvomex.datastore;

//数据库表名
public class TableName {
	//记录各个表的表名对应的列名集合
	public static String tbl_all_colum_name = "tbl_all_colum_name";
	
	//保存搜索的记录
	public static String tbl_url_history = "tbl_url_history";
}
