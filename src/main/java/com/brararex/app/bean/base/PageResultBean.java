/*
 * Generic server page: a list of items plus its paging data.
 */
package com.brararex.app.bean.base;

import com.brararex.app.bean.PageBean;

import java.io.Serializable;
import java.util.List;

public class PageResultBean<T> implements Serializable {
   public List<T> data;
   public PageBean paging;
}
