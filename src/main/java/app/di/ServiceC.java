package app.di;

import com.belsanix.ivory.util.ClipUploadService;
import com.belsanix.ivory.view.service.AudioPlayBackService;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/** A service's component, with the injectors of the app's two services. */
public abstract class ServiceC implements ServiceComponent, GeneratedComponent {

    public abstract void inject(ClipUploadService service);

    public abstract void inject(AudioPlayBackService service);
}
