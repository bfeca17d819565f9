/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.talvalio.ui.activity;

class EmptyPlaceholder {}
