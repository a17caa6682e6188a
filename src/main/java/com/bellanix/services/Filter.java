package com.bellanix.services;

/**
 * A listener interface to listen for selected type
 * Here, T means Type and E means Any value
 */
public interface Filter<T, E> {

  /**
   * To check the type from "T" and value is "E"
   *
   * @param o the object to check
   * @param e the value to match against
   * @return true if has a match else false
   */
  boolean isMatched(T o, E e);
}
