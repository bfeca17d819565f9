/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a platform on the share board.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
