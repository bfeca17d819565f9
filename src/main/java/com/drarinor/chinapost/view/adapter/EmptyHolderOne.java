/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.drarinor.chinapost.view.adapter;

class EmptyHolderOne {
}
