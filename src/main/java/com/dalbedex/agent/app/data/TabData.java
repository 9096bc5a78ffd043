package com.dalbedex.agent.app.data;

/**
 * A tab entry a CMS module may carry; the hall reads none of its fields.
 */
public class TabData {
}
