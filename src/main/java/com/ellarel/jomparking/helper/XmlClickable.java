/*
 * Declares one callback that receives the clicked View.
 */
package com.ellarel.jomparking.helper;

import android.view.View;

public interface XmlClickable {

    public void clickListener(View view);
}
