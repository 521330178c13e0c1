package com.brivonex.marriage.platform.model;

import java.io.Serializable;

/**
 * Held by LoveQaCategoryList as push_boy and push_girl; nothing reads its content.
 */
public class PushQa implements Serializable {
}
