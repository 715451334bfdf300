package com.taldalia.game.listener;

import com.taldalia.game.bean.SelectPhone;
import java.util.List;

public interface RemoveUserinfoListner {
    void removeuserinfosuccess(int position, List<SelectPhone> data);
}
