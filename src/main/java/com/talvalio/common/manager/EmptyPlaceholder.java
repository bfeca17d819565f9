/*
 * An empty package-private class with no fields or methods.
 */
package com.talvalio.common.manager;

class EmptyPlaceholder {
	
}
