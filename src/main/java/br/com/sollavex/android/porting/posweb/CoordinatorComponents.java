/*
 * Holds the platform, UI and device-layer collaborators that the coordinators are wired with,
 * assembled once through the nested builder. Each with-method stores one reference and returns the
 * builder for chaining. build hands the builder to the constructor, which copies all seventeen
 * references. After that, only the timer-events reference can be replaced, through setTimerEvents;
 * everything else is read through getters.
 */
package br.com.sollavex.android.porting.posweb;

import br.com.sollavex.android.porting.posweb.components.java2c.PWTimerEventsCoordinator;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;
import com.sylefen.pwhal.common.coordinator.Hal;

public class CoordinatorComponents {

	private ScreenEventSink uiEvents;

	private PosWebBridge browserActions;

	private ProgressReporter progressReporter;

	/**
	 * Non-final and replaceable through setTimerEvents; every other field is assigned only in the
	 * constructor.
	 */
	private PWTimerEventsCoordinator timerEvents;

	private PermissionManager permissionManager;

	private CoordinatorContract.PinPadInterface pinPad;

	private DisplayHost displayHost;

	private PosWebMarker debugController;

	private BluetoothHandler pinpadCoordinator;

	private CoordinatorContract.SystemFunctions systemFunctions;

	private SurfaceRequester surfaceRequester;

	private Hal.Printer printer;

	private Hal.Event event;

	private CoordinatorContract.Contactless contactless;

	private Hal.Smartcard smartcard;

	private Hal.Scanner scanner;

	private CoordinatorContract.SystemInfo systemInfo;

	/**
	 * Copies every builder field by reference with no null checks, so a collaborator never given
	 * to the builder stays null here and its getter returns null.
	 */
	public CoordinatorComponents(CoordinatorComponentsBuilder builder) {
        this.uiEvents = builder.uiEvents;
        this.browserActions = builder.browserActions;
        this.progressReporter = builder.progressReporter;
        this.timerEvents = builder.timerEvents;
        this.permissionManager = builder.permissionManager;
        this.pinPad = builder.pinPad;
        this.displayHost = builder.displayHost;
        this.debugController = builder.debugController;
        this.pinpadCoordinator = builder.pinpadCoordinator;
        this.systemFunctions = builder.systemFunctions;
        this.surfaceRequester = builder.surfaceRequester;
        this.printer = builder.printer;
        this.event = builder.event;
        this.contactless = builder.contactless;
        this.smartcard = builder.smartcard;
        this.scanner = builder.scanner;
        this.systemInfo = builder.systemInfo;
    }


	public Hal.Event getEvent() {
		return event;
	}

	/**
	 * Only mutator after construction. Replacing the timer coordinator here does not touch the
	 * builder, so other instances built from the same builder keep the old reference.
	 */
	public void setTimerEvents(PWTimerEventsCoordinator timerEvents) {
		this.timerEvents = timerEvents;
	}

	public CoordinatorContract.PinPadInterface getPinPad() {
		return pinPad;
	}

	public Hal.Printer getPrinter() {
		return printer;
	}

	public ProgressReporter getProgressReporter() {
		return progressReporter;
	}

	public SurfaceRequester getSurfaceRequester() {
		return surfaceRequester;
	}

	public CoordinatorContract.Contactless getContactless() {
		return contactless;
	}

	public PosWebMarker getDebugController() {
		return debugController;
	}

	public PermissionManager getPermissionManager() {
		return permissionManager;
	}

	public PosWebBridge getBrowserActions() {
		return browserActions;
	}

	public ScreenEventSink getUiEvents() {
		return uiEvents;
	}

	public BluetoothHandler getPinpadCoordinator() {
		return pinpadCoordinator;
	}

	public Hal.Scanner getScanner() {
		return scanner;
	}

    public DisplayHost getDisplayHost() {
        return displayHost;
    }

    public Hal.Smartcard getSmartcard(){
		return this.smartcard;
	}

	public CoordinatorContract.SystemFunctions getSystemFunctions() {
		return systemFunctions;
	}

	public CoordinatorContract.SystemInfo getSystemInfo() {
		return systemInfo;
	}

	/**
	 * Returns the value last passed to setTimerEvents if it was called, otherwise the one copied
	 * from the builder.
	 */
	public PWTimerEventsCoordinator getTimerEvents() {
		return timerEvents;
	}

	/**
	 * All fields start null and each with call overwrites the previous value, so the last call
	 * wins. The builder keeps its values after build, so calling build again yields another
	 * instance sharing the same collaborator objects.
	 */
	public static final class CoordinatorComponentsBuilder {
		private ScreenEventSink uiEvents;

		private PosWebBridge browserActions;

        private ProgressReporter progressReporter;

        private PWTimerEventsCoordinator timerEvents;

        private PermissionManager permissionManager;

        private CoordinatorContract.PinPadInterface pinPad;

        private DisplayHost displayHost;

        private PosWebMarker debugController;

        /**
         * This field is public and, like pinpadCoordinator, can be assigned directly as well as
         * through its with method.
         */
        public CoordinatorContract.SystemFunctions systemFunctions;

        private SurfaceRequester surfaceRequester;

        private Hal.Printer printer;

        private Hal.Event event;

        private CoordinatorContract.Contactless contactless;

        private Hal.Smartcard smartcard;

        private Hal.Scanner scanner;

        private CoordinatorContract.SystemInfo systemInfo;

        /**
         * Public like systemFunctions, so it can be assigned directly or through
         * withPinpadCoordinator. Both routes end in the same field the constructor reads.
         */
        public BluetoothHandler pinpadCoordinator;

		public CoordinatorComponentsBuilder withTimerEvents(PWTimerEventsCoordinator timerEvents){
			this.timerEvents = timerEvents;
			return this;
		}

		public CoordinatorComponentsBuilder withPermissionManager(PermissionManager permissionManager){
			this.permissionManager = permissionManager;
			return this;
		}

		public CoordinatorComponentsBuilder withSurfaceRequester(SurfaceRequester surfaceRequester){
			this.surfaceRequester = surfaceRequester;
			return this;
		}

		public CoordinatorComponentsBuilder withProgressReporter(ProgressReporter progressReporter){
			this.progressReporter = progressReporter;
			return this;
		}

		public CoordinatorComponentsBuilder withDisplayHost(DisplayHost displayHost){
			this.displayHost = displayHost;
			return this;
		}

		public CoordinatorComponentsBuilder withBrowserActions(PosWebBridge browserActions){
			this.browserActions = browserActions;
			return this;
		}

		public CoordinatorComponentsBuilder withPinpadCoordinator(BluetoothHandler pinpadCoordinator) {
            this.pinpadCoordinator = pinpadCoordinator;
            return this;
        }

        public CoordinatorComponentsBuilder withUiEvents(ScreenEventSink uiEvents) {
            this.uiEvents = uiEvents;
            return this;
        }

		public CoordinatorComponentsBuilder withDebugController(PosWebMarker debugController) {
			this.debugController = debugController;
			return this;
		}

		public CoordinatorComponentsBuilder withContactless(CoordinatorContract.Contactless contactless){
			this.contactless = contactless;
			return this;
		}

		public CoordinatorComponentsBuilder withPinPad(CoordinatorContract.PinPadInterface pinPad){
			this.pinPad = pinPad;
			return this;
		}

		public CoordinatorComponentsBuilder withSystemFunctions(CoordinatorContract.SystemFunctions systemFunctions){
			this.systemFunctions = systemFunctions;
			return this;
		}

		public CoordinatorComponentsBuilder withSystemInfo(CoordinatorContract.SystemInfo systemInfo){
			this.systemInfo = systemInfo;
			return this;
		}

		public CoordinatorComponentsBuilder withEvent(Hal.Event event){
			this.event = event;
			return this;
		}

		public CoordinatorComponentsBuilder withPrinter(Hal.Printer printer){
			this.printer = printer;
			return this;
		}

		public CoordinatorComponentsBuilder withScanner(Hal.Scanner scanner){
			this.scanner = scanner;
			return this;
		}

		public CoordinatorComponentsBuilder withSmartcard(Hal.Smartcard smartcard){
			this.smartcard = smartcard;
			return this;
		}

		/**
		 * Creates a new instance on each call and validates nothing, so a missing collaborator
		 * only shows up later as a null from a getter.
		 */
		public CoordinatorComponents build(){
			return new CoordinatorComponents(this);
		}
	}

}
