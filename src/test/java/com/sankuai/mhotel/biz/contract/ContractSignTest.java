package com.sankuai.mhotel.biz.contract;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sankuai.mhotel.biz.BizApi;
import com.sankuai.mhotel.biz.contract.model.ContractInfo;
import com.sankuai.mhotel.biz.contract.model.ContractParams;
import com.sankuai.mhotel.biz.contract.service.ContractService;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 签合同：酒店信息业务（300）未签时检查为否；按该业务的合同签署后为是，解约后又为否。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContractSignTest {

    private static final long HOTEL_INFO = 300;

    private ContractService contracts;

    @Before
    public void setUp() throws Exception {
        String base = StandInServer.start();
        StandInServer.pointApp(base);
        contracts = BizApi.create(ContractService.class, base, "hotel_admin", "Hotel@2026");
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void signedContractChecksUntilQuit() {
        assertFalse(check());
        ContractInfo contract = contracts.getBusinessContracts((int) HOTEL_INFO).toBlocking().first().get(0);
        ContractParams.ParamItem item = new ContractParams.ParamItem();
        item.setPoiId(30001L);
        item.setPartnerId(20001L);
        item.agreementTemplateIdList.add((long) contract.getContractId());
        ContractParams params = new ContractParams().addItem(item);

        assertTrue(contracts.signContract(HOTEL_INFO, 2, params).toBlocking().first());
        assertTrue(check());
        assertTrue(contracts.quitContract(HOTEL_INFO, 20001L, 2, params).toBlocking().first());
        assertFalse(check());
    }

    private boolean check() {
        return contracts.checkContract(HOTEL_INFO, 30001L, 20001L).toBlocking().first();
    }
}
