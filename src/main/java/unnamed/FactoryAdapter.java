package unnamed;

class FactoryAdapter implements ObjectFactory {
  final FactoryHost host;
  FactoryAdapter(FactoryHost host) {
    this.host = host;
  }

  @Override
  public Object create() {
    return new ObjectHolder<>();
  }

}
