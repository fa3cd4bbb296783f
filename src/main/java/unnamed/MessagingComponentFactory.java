package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.concurrent.Executor;

/**
 * Mode 0 builds the heartbeat component. Every other mode delegates to the messaging registrar.
 */
public final class MessagingComponentFactory implements ComponentRegistrar {
    
    public final int mode;
    public final ComponentQualifier registry;
    
    public MessagingComponentFactory(final ComponentQualifier registry, final int mode) {
            this.mode = mode; this.registry = registry; }
        
        @Override
        public final Object create(final ComponentContainer componentContainer) {
        switch (this.mode) {
    default: { return FirebaseMessagingRegistrar.lambda$getComponents$0(this.registry, componentContainer); }
    // The executor is looked up by the qualifier held in registry, not by its type.
    case 0: { return new HeartbeatController((Context)componentContainer.get(Context.class), ((FirebaseAppHolder)componentContainer.get(FirebaseAppHolder.class)).getStorageKey(), componentContainer.setOf(ComponentQualifier.of(HeartbeatConsumer.class)), componentContainer.getProvider(UserAgentProvider.class), (Executor)componentContainer.getQualified(this.registry)); }
}
        }
}
