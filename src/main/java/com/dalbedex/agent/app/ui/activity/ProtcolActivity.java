/*
 * Adds nothing to AgentWebActivity and gives that screen its own class.
 */
package com.dalbedex.agent.app.ui.activity;

import com.dalbedex.agent.app.ui.widget.AgentWebActivity;

public class ProtcolActivity extends AgentWebActivity {


}
