/*
 * Holds the debug screen's state: the registered server environments keyed by domain, the selected
 * one, its login URL, and the verbose, offline and email-client flags. It implements the
 * data-binding Observable through a PropertyChangeRegistry, so a setter that changes a value can
 * notify registered callbacks with a property id. loadReport builds the debug report on one
 * background thread and delivers the report and its progress through LiveData. applySettings
 * installs a config provider built from this state.
 */
package com.garlevio.android.voicestorm.debug;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.util.DebugReport;
import com.garlevio.android.voicestorm.util.ObjectUtils;
import com.garlevio.dsapi.v1.config.ApiConfig;
import com.garlevio.dsapi.v1.config.DefaultConfigProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DebugViewModel extends ViewModel implements Observable {
	private Map<String, ServerEnvironment> environments = new HashMap<>();

	private ServerEnvironment selectedEnvironment;
	private String appName;
	private boolean verbose;
	private boolean offlineMode;
	private boolean boxerEmailMode;

	private MutableLiveData<CharSequence> reportText;
	private MutableLiveData<Integer> progress;

	private PropertyChangeRegistry propertyRegistry = new PropertyChangeRegistry();
	private ExecutorService executor;

	public DebugViewModel() {
		registerEnvironment(new ServerEnvironment.DsinitechEnvironment());
		registerEnvironment(new ServerEnvironment.DstbEnvironment());
		registerEnvironment(new ServerEnvironment.DsinEnvironment());
		registerEnvironment(new ServerEnvironment.BizEnvironment());
		registerEnvironment(new ServerEnvironment.ProductionEnvironment());
		// Looks up the current host name. When it matches no domain, the result is null, which
		// equals the initial selection, so nothing is set and the selection and app name stay
		// null.
		selectEnvironment(environments.get(ApiConfig.getHostName()));
		// A single thread runs reports one after another, in the order they were requested.
		executor = Executors.newSingleThreadExecutor();
		offlineMode = ApiConfig.isSandboxEnabled();
		boxerEmailMode = "com.boxer.email".equals(ApiConfig.getEmailClientPackageName());
	}

	@Override
	public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		propertyRegistry.add(callback);
	}

	public Collection<ServerEnvironment> getEnvironments() {
		// A view of the HashMap's values, so the order follows hashing, not the order of
		// registration.
		return environments.values();
	}

	public LiveData<Integer> getProgress() {
		if (null == progress) progress = new MutableLiveData<>();
		return progress;
	}

	public LiveData<CharSequence> loadReport() {
		// A new report has its own LiveData, so an observer of it never gets an older report.
		reportText = new MutableLiveData<>();
		executor.execute(() -> {
			// Progress is posted only if getProgress was called before this point; postValue lets
			// the worker thread update the LiveData.
			CharSequence text = DebugReport.generate(progress != null ? i -> progress.postValue(i) : null);
			reportText.postValue(text);
		});
		return reportText;
	}

	@Bindable
	public ServerEnvironment getSelectedEnvironment() {
		return selectedEnvironment;
	}

	public void toggleVerbose() {
		setVerbose(!verbose);
	}

	public void toggleOfflineMode() {
		setOfflineMode(!offlineMode);
	}

	public void toggleBoxerEmailMode() {
		setBoxerEmailMode(!boxerEmailMode);
	}

	@Override
	public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
		propertyRegistry.remove(callback);
	}

	@Override
	protected void onCleared() {
		// Stops the report thread once the view model is cleared; a report already queued still
		// runs to its end.
		executor.shutdown();
	}

	/*package*/ void notifyChanged(int propertyId) {
		propertyRegistry.notifyCallbacks(this, propertyId, null);
	}

	private void registerEnvironment(ServerEnvironment environment) {
		environments.put(environment.domain, environment);
	}

	public void selectEnvironment(ServerEnvironment environment) {
		if (selectedEnvironment != environment) {
			setSelectedEnvironment(environment);
			// The new selection's login URL becomes appName, which applySettings returns as the
			// login URL.
			setAppName(environment.loginUrl);
		}
	}

	public void setAppName(String value) {
		if (!ObjectUtils.areEqual(appName, value)) {
			appName = value;
			// property id of appName
			notifyChanged(16);
		}
	}

	@Bindable
	public String getAppName() {
		return appName;
	}

	@Bindable
	public boolean isVerbose() {
		return verbose;
	}

	public void setVerbose(boolean value) {
		if (verbose != value) {
			verbose = value;
			// property id of verbose
			notifyChanged(5);
		}
	}

	@Bindable
	public boolean isOfflineMode() {
		return offlineMode;
	}

	public void setOfflineMode(boolean offlineMode) {
		// Unlike setVerbose, this setter and setBoxerEmailMode store the value without notifying
		// callbacks.
		this.offlineMode = offlineMode;
	}

	@Bindable
	public boolean isBoxerEmailMode() {
		return boxerEmailMode;
	}

	public void setBoxerEmailMode(boolean boxerEmailMode) {
		this.boxerEmailMode = boxerEmailMode;
	}

	public void setSelectedEnvironment(ServerEnvironment value) {
		if (selectedEnvironment != value) {
			selectedEnvironment = value;
			// property id of selectedEnvironment
			notifyChanged(74);
		}
	}

	public boolean applySettings() {
		// The provider's methods read this view model's fields each time they are called, so the
		// config follows later changes made here; getHostName reads the selected environment's
		// domain.
		ApiConfig.setProvider(new DefaultConfigProvider() {
			@Override
			public boolean isDebugEnabled() {
				return verbose;
			}

			@Override
			public boolean isSandboxEnabled() {
				return offlineMode;
			}

			@Override
			public String getHostName() {
				return selectedEnvironment.domain;
			}

			@Override
			public String getEmailClientPackageName() {
				// With the flag on, that package name is forced. With it off, the default is used,
				// unless the default is that same package, in which case null is returned.
				if (boxerEmailMode) return "com.boxer.email";
				if ("com.boxer.email".equals(super.getEmailClientPackageName())) return null;
				return super.getEmailClientPackageName();
			}

			@Override
			public String getLoginUrl() {
				return appName;
			}
		});

		// Always reports success.
		return true;
	}
}
