package com.sankuai.meituan.video.persona.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.video.persona.PersonaManager;

/**
 * One step in a chain run by the host manager. complete() is what asks the host to run the next
 * task, so a run that never calls it leaves later tasks unstarted.
 */
public abstract class PersonaTask {
	public static ChangeQuickRedirect changeQuickRedirect;
	private PersonaManager host;

    public PersonaTask(PersonaManager personamanager)
    {
    	if(PatchProxy.isSupport(new Object[] {personamanager}, this, changeQuickRedirect, false, "2520f53eba190da2015f67b6e8f72708", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] {personamanager}, this, changeQuickRedirect, false, "2520f53eba190da2015f67b6e8f72708");
			return;
		}
        host = personamanager;
    }

    public void complete()
    {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b778552584cf8eeb70e27d063539031", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b778552584cf8eeb70e27d063539031");
			return;
		}
        // With no host this does nothing. Exceptions from the next task are swallowed here, so
        // they never propagate back into this task's run.
        if(host != null)
            try
            {
                host.runNextTask();
            }
            catch(Exception exception) { }
    }

    public abstract void run();
}
