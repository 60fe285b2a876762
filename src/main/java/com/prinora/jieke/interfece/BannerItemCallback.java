/*
 * Supplies the Fragment to show for a given banner position.
 */
package com.prinora.jieke.interfece;

import android.support.v4.app.Fragment;

public interface BannerItemCallback {

	 Fragment getFragment(int position); 
}
