/*
 * Injection entry point: one inject call fills a MuxiPayServices instance with its dependencies.
 */
package muxi.payservices.di.component;

import javax.inject.Singleton;

import muxi.payservices.MuxiPayServices;

@Singleton
public interface ServicesComponent {
    void inject(MuxiPayServices services);
}
