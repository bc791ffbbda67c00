package example;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's activity, doing Android's part that Robolectric leaves out: a service it starts (an implicit
 * intent resolves through the manifest) is created and started; stopping it destroys it.
 */
public class GameActivity extends Activity {

	/** Each service intent started, in order. */
	public final List<Intent> startedServices = new ArrayList<>();
	/** The running services by class name. */
	public final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	private int startId;

	@Override
	public ComponentName startService(Intent intent) {
		ComponentName component = resolve(intent);
		if (component == null) {
			return null;
		}
		startedServices.add(intent);
		ServiceController<? extends Service> service = running.get(component.getClassName());
		if (service == null) {
			try {
				service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class), intent).create();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			running.put(component.getClassName(), service);
		}
		service.withIntent(intent).startCommand(0, ++startId);
		return component;
	}

	@Override
	public boolean stopService(Intent intent) {
		ComponentName component = resolve(intent);
		ServiceController<? extends Service> service = component == null ? null : running.remove(component.getClassName());
		if (service != null) {
			service.destroy();
		}
		return service != null;
	}

	private ComponentName resolve(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		ResolveInfo info = getPackageManager().resolveService(new Intent(intent).setPackage(getPackageName()), 0);
		return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
	}
}
