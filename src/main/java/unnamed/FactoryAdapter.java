/*
 * Gson object constructor whose construct returns a new, empty LinkedTreeMap on each call, so no
 * two results share an instance.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

class FactoryAdapter implements ObjectConstructor {
  final ConstructorConstructor host;
  FactoryAdapter(ConstructorConstructor host) {
    this.host = host;
  }

  @Override
  public Object construct() {
    return new LinkedTreeMap<>();
  }

}
