package com.sankuai.meituan.video.persona.task;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaManager;

/**
 * Holds the chain for delayMillis before handing on to the next task.
 */
public class PersonaDelayedTask extends PersonaTask {
	public static ChangeQuickRedirect changeQuickRedirect;
	private int delayMillis;

    public PersonaDelayedTask(PersonaManager personamanager, int delayMillis)
    {
        super(personamanager);
    	if(PatchProxy.isSupport(new Object[] {personamanager, Integer.valueOf(delayMillis)}, this, changeQuickRedirect, false, "5802ce649ffdab1828093d60f15cad00", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {personamanager, Integer.valueOf(delayMillis)}, this, changeQuickRedirect, false, "5802ce649ffdab1828093d60f15cad00");
			return;
		}
        this.delayMillis = 30000;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63606d8446e05e8ee886c479b02e1a96", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63606d8446e05e8ee886c479b02e1a96");
			return;
		}
        // Zero or negative means no wait: complete() runs at once on the calling thread. A
        // positive delay, e.g. 30000 for 30 s, posts to the main looper, so the next task then
        // starts on the main thread.
        if(delayMillis > 0)
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            	public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run()
                {
                	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ddfc6ea30e678730301eb97806013017", 4611686018427387904L)) {
            			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ddfc6ea30e678730301eb97806013017");
            			return;
            		}
                    complete();
                }

            }, delayMillis);
        else
            complete();
    }
}
