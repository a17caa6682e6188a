/*
 * Empty class with no members, so it carries no behavior.
 */
package com.bellanix.menu;

public class DataBindingInfo {
}
