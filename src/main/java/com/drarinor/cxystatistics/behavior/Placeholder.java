/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.drarinor.cxystatistics.behavior;

class Placeholder {
}
