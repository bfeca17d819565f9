/*
 * Declares an empty public class in this package with no members.
 */
package com.drarinor.chinapost.biz.dao2;

public class PlaceholderManager {
}
