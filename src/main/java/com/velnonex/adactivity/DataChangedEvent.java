package com.velnonex.adactivity;

/** Posted on the EventBus when the user's uploads or order numbers changed: the ad lists reload. */
public class DataChangedEvent {
}
