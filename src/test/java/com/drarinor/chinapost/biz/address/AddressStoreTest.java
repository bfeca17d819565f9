package com.drarinor.chinapost.biz.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarinor.chinapost.AppContext;
import com.drarinor.chinapost.bean.DeliveryAddress;
import com.drarinor.chinapost.biz.storage.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class AddressStoreTest {

    private static DeliveryAddress address(String name) {
        DeliveryAddress address = new DeliveryAddress();
        address.setName(name);
        address.setTelephone("13800138000");
        address.setFullAddress("广东省广州市天河区");
        return address;
    }

    @Test
    public void firstLocalAddressIsDefaultAndDefaultCanMove() {
        AddressManager manager = new AddressManager();
        DeliveryAddress home = address("张三");
        DeliveryAddress office = address("李四");
        manager.saveAddress(false, false, home, null);
        manager.saveAddress(false, false, office, null);
        assertTrue("all tables created", DatabaseHelper.tablesCreated);
        assertEquals(2, manager.loadDeliveryAddresses().size());
        assertEquals("张三", manager.loadDefaultAddress().getName());

        manager.setDefaultAddress(false, office, null);
        assertEquals("李四", manager.loadDefaultAddress().getName());
    }
}
