package com.brivonex.marriage.platform.widget.actionsheet;

/**
 * Action of an ActionSheetItem.
 */
public interface ActionSheetListener {

    void onClick();
}
