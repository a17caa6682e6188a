package com.bellanix.services;

import java.util.ArrayList;
import java.util.List;

/**
 * A generic class to filter if a type is matched from a given list of objects
 */
public class FilterList<T, E> {

  /**
   * To filter list as per filter and list of objects
   *
   * @param lst the objects to filter
   * @param filter the filter deciding which objects match
   * @param value the value passed to the filter
   * @return new list with matched objects
   */
  public List filterList(List<T> lst, Filter filter, E value) {
    List<T> lstAfterFilter = new ArrayList<>();
    for (T t : lst) {
      if (filter.isMatched(t, value)) {
        lstAfterFilter.add(t);
      }
    }
    return lstAfterFilter;
  }
}
