package com.vellaria.ad.manager;

/**
 * The ad library's events, posted on {@link com.vellaria.ad.util.RxBus}.
 */
public final class AdEvents {
    /**
     * Only a namespace for the event classes.
     */
    private AdEvents() {
    }

    /** The ads SDK finished initializing. */
    public static class AdmobInitEvent {
        public final String source;

        public AdmobInitEvent(String source) {
            this.source = source;
        }

        /**
         * The create factories only call the constructor; each call makes a new event.
         */
        public static AdmobInitEvent create(String source) {
            return new AdmobInitEvent(source);
        }
    }

    /** The consent information was updated. */
    public static class ConsentEvent {
    }

    /** Ad state of a native slot: 1 cached ad available, 2 loaded, 4 failed. */
    public static class AdStateEvent {
        public final String slot;
        /**
         * The unit the state refers to, next to its slot name.
         */
        public final String admobId;
        /**
         * One of the values given in the class comment.
         */
        public final int state;

        public AdStateEvent(String slot, String admobId, int state) {
            this.slot = slot;
            this.admobId = admobId;
            this.state = state;
        }

        public static AdStateEvent create(String slot, String admobId, int state) {
            return new AdStateEvent(slot, admobId, state);
        }
    }

    /** A native ad of the slot was closed. */
    public static class AdClosedEvent {
        public final String slot;

        public AdClosedEvent(String slot) {
            this.slot = slot;
        }

        public static AdClosedEvent create(String slot) {
            return new AdClosedEvent(slot);
        }
    }

    /** A native ad of the slot was opened (clicked through). */
    public static class AdOpenedEvent {
        public final String slot;

        public AdOpenedEvent(String slot) {
            this.slot = slot;
        }

        public static AdOpenedEvent create(String slot) {
            return new AdOpenedEvent(slot);
        }
    }
}
