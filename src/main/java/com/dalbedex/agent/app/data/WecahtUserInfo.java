package com.dalbedex.agent.app.data;

import java.io.Serializable;

/**
 * A WeChat user's profile, as WeChat's sign-in hands it back.
 */
public class WecahtUserInfo implements Serializable {
}
