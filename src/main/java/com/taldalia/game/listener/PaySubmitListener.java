package com.taldalia.game.listener;

import com.taldalia.game.bean.PayOrderBean;

public interface PaySubmitListener {
    void getPayOrder(PayOrderBean payOrderBean);
}
