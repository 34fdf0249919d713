package com.sankuai.meituan.video.persona.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaAbTest;
import com.sankuai.meituan.video.persona.PersonaFlags;
import com.sankuai.meituan.video.persona.PersonaManager;

/**
 * Initializes the AB test with the app context, but only once the SDK reports itself initialized.
 */
public class PersonaRefreshTask extends PersonaTask {
	public static ChangeQuickRedirect changeQuickRedirect;
	public PersonaRefreshTask(PersonaManager personamanager)
    {
        super(personamanager);
    	if(PatchProxy.isSupport(new Object[] {personamanager}, this, changeQuickRedirect, false, "23fc5ff5a0c11686987b6274a5025fc6", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {personamanager}, this, changeQuickRedirect, false, "23fc5ff5a0c11686987b6274a5025fc6");
			return;
		}
    }

    @Override
    public void run()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59cec2f7d40072a21084f64b7567133c", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59cec2f7d40072a21084f64b7567133c");
			return;
		}
        // Both branches call complete(), so the chain advances whether or not the SDK is ready
        // yet.
        if(PersonaFlags.sdkInitialized)
        {
            PersonaAbTest.getInstance().init(PersonaManager.getInstance().getAppContext());
            complete();
        } else
        {
            complete();
        }
    }
}
