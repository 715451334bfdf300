package com.taldalia.game.bean;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

public class LeLanInitInfoBuilderTest {

    @Test
    public void fieldsTheServerLeavesOutKeepTheNoArgumentDefaults() throws Exception {
        LeLanInitInfo built = new LeLanInitInfoBuilder().setCode(10001).setResult(false)
                .setLelanHelp("display").createLeLanInitInfo();
        LeLanInitInfo plain = new LeLanInitInfo();
        for (Method getter : LeLanInitInfo.class.getMethods()) {
            if (getter.getName().startsWith("get") && getter.getReturnType() == String.class
                    && !getter.getName().equals("getLeLanHelp")) {
                assertEquals(getter.getName(), getter.invoke(plain), getter.invoke(built));
            }
        }
        assertEquals("hidden", built.getLeLanCardauthname());
        assertEquals("display", built.getLeLanHelp());
        assertEquals(10001, built.getCode());
    }
}
