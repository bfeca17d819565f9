/*
 * Callback contract with one no-argument method, run on a click.
 */
package com.talvalio.ui.events;

public interface ClickListener {
    void onClick();
}
