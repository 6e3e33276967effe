package com.renmevik.di.component;

import com.renmevik.RenmeVik;

/**
 * Injection entry point for RenmeVik; implemented by DaggerLibComponent.
 */
public interface LibComponent {
  void inject(RenmeVik renmeVik);
}
