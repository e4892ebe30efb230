package com.cylerex.skradio.ViewModel.Views;

/**
 * The about screen: it only shows texts and links, so nothing drives it.
 */
public interface AboutView {
}
