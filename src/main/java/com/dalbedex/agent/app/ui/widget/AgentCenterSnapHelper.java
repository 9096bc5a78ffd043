/*
 * Adds nothing of its own; snapping behaves exactly as in CenterSnapHelper.
 */
package com.dalbedex.agent.app.ui.widget;

import com.leochuan.CenterSnapHelper;

public class AgentCenterSnapHelper extends CenterSnapHelper {
}
