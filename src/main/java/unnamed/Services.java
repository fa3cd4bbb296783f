package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import kotlin.sequences.SequencesKt;

public abstract class Services {
     /**
      * Built once, during class initialisation.
      */
     public static final List services;

     static {
         Iterator iterator;
         try {
             // A failure here is rethrown as ServiceConfigurationError, so the class fails to
             // initialise.
             iterator = Arrays.asList(new DefaultServiceLoader[] { new DefaultServiceLoader() }).iterator();
         } catch (Throwable e) {
             throw new ServiceConfigurationError(e.getMessage(), e);
         }
         services = SequencesKt.toList(SequencesKt.asSequence(iterator));
     }
}
