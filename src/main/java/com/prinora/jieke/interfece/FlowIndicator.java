/*
 * Indicator bound to a ViewFlow and told of its view switches and scroll offsets.
 */
package com.prinora.jieke.interfece;

import com.prinora.jieke.adapter.ViewFlow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

    void setViewFlow(ViewFlow viewFlow);
}
