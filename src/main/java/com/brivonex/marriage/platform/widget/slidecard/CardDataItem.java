package com.brivonex.marriage.platform.widget.slidecard;

import com.brivonex.marriage.platform.model.User;

import java.io.Serializable;
import java.util.List;

/**
 * One card of the CardSlidePanel: the users it shows and those of them ticked on it.
 */
public class CardDataItem implements Serializable {

    public List<User> users;
    public List<User> selectedUsers;
}
