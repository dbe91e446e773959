package com.ibm.rational.test.ft.tools.provider;

import com.ibm.rational.test.ft.extensions.IValueManagerProvider;

/**
 * 
 * Returns the classloader that should be used to load Graphics translation value manager.
 */
public class GraphicsValueManagerProvider implements IValueManagerProvider
{

  /**
   * 
   * Returns the classloader that this class was loaded with.
   * @return Classloader: the classloader to load the value managers.
   */
  public ClassLoader getPluginClassLoader()
  {
    // Uses this class's own loader so value managers packaged alongside it can be loaded.
    return GraphicsValueManagerProvider.class.getClassLoader();
  }
}
