/*
 * Supplies EmojiCompat with a metadata loader and builds a component graph from an application
 * context. The constructor picks which context to keep, load() runs the loading work on a
 * background executor, and createComponent() wires holders, factories and providers into one
 * EmojiComponent. Several providers are shared between the factories, so the graph holds shared
 * state. createComponent() needs a context, so objects built with the no-argument constructor fail
 * there.
 */
package unnamed;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements EmojiCompat.MetadataRepoLoader {
    public Context appContext;

    /**
     * Kind 2 keeps the given context as it is, and any other kind stores its application context
     * instead.
     */
    public EmojiInitializer(Context context, int kind) {
        switch (kind) {
            case 2:
                this.appContext = context;
                return;
            default:
                this.appContext = context.getApplicationContext();
                return;
        }
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, timeUnit, queue, threadFactory);
        // With zero core threads this lets even the single worker time out once the queue is
        // empty.
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new EmptyCallback(this, callback, executor, 2));
    }

    /**
     * The same ApplicationContextHolder is reused through the graph, and storeProvider is passed
     * in for several roles, so all consumers share one store provider.
     */
    public EmojiComponent createComponent() {
        Context context = this.appContext;
        // Reached only if no context was stored, as with the no-argument constructor; nothing is
        // built in that case.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        EmojiComponent emojiComponent = new EmojiComponent();
        emojiComponent.executorProvider = Memoized.of(AppHelpers.sharedPool);
        ApplicationContextHolder applicationContextHolder = new ApplicationContextHolder(context);
        emojiComponent.contextHolder = applicationContextHolder;
        ContextBoundFactory contextBoundFactory = new ContextBoundFactory(18, applicationContextHolder);
        emojiComponent.registryProvider = Memoized.of(new BinaryFactory(25, applicationContextHolder, contextBoundFactory));
        ApplicationContextHolder applicationContextHolder2 = emojiComponent.contextHolder;
        // The field is set before the next lines read it, since the store factory below takes it
        // as an argument.
        emojiComponent.schemaProvider = new ContextValueFactory(applicationContextHolder2, 1);
        LazyProvider contextValueProvider = Memoized.of(new ContextValueFactory(applicationContextHolder2, 0));
        ContextValueFactory schemaProvider = emojiComponent.schemaProvider;
        LazyProvider storeProvider = Memoized.of(new StoreFactory(1, schemaProvider, contextValueProvider));
        emojiComponent.storeProvider = storeProvider;
        ConstantFactory constantFactory = new ConstantFactory(16);
        ApplicationContextHolder contextHolder = emojiComponent.contextHolder;
        // This loader is given both as the third dependency here and as the uploader's scheduler
        // provider below.
        TernaryFactory dataLoader = new TernaryFactory(contextHolder, storeProvider, constantFactory, 14);
        LazyProvider executorProvider = emojiComponent.executorProvider;
        LazyProvider registryProvider = emojiComponent.registryProvider;
        // storeProvider is passed twice, filling two separate dependency slots with one provider.
        PrimarySub3 primarySub3 = new PrimarySub3(executorProvider, registryProvider, dataLoader, storeProvider, storeProvider);
        UploaderFactory uploaderFactory = new UploaderFactory();
        uploaderFactory.contextHolder = contextHolder;
        uploaderFactory.registryProvider = registryProvider;
        uploaderFactory.storeProvider = storeProvider;
        uploaderFactory.schedulerProvider = dataLoader;
        uploaderFactory.executorProvider = executorProvider;
        uploaderFactory.guardProvider = storeProvider;
        uploaderFactory.metricsProvider = storeProvider;
        InitializerFactory initializerGroup = new InitializerFactory(executorProvider, storeProvider, dataLoader, storeProvider);
        // The runtime provider combines the primary part, the uploader factory and the initializer
        // group built above, so all three must be set up before this line.
        emojiComponent.runtimeProvider = Memoized.of(new TernaryFactory(primarySub3, uploaderFactory, initializerGroup, 19));
        return emojiComponent;
    }

    public EmojiInitializer() {}
}
