package com.brivonex.marriage.platform.model;

/**
 * Element of TagDict's lists.
 */
public class Tag {
}
