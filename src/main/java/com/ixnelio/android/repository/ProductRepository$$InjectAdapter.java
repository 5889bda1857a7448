/*
 * Supplies ProductRepository instances to a Dagger 1 object graph. attach finds the bindings for
 * the dao, the named application context, the Acl, the product favourites repository and the notes
 * repository, plus BaseRepository's members binding. get then calls the constructor with those
 * values and injects the superclass members into the new object. attach has to run first, because
 * the binding fields stay null until it does.
 */
package com.ixnelio.android.repository;

import android.content.Context;

import com.ixnelio.android.db.datastore.acl.Acl;
import com.ixnelio.android.repository.base.BaseRepository;
import com.ixnelio.common.db.model.Product;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.dao.Dao;

import java.util.Set;

import javax.inject.Provider;

public final class ProductRepository$$InjectAdapter extends Binding<ProductRepository> implements Provider<ProductRepository>, MembersInjector<ProductRepository> {
  private Binding<Dao<Product, Long>> dao;
  private Binding<Context> appContext;
  private Binding<Acl> acl;
  private Binding<FavouriteProductRepository> favRepo;
  private Binding<NoteRepository> notesRepo;
  private Binding<BaseRepository> supertype;

  public ProductRepository$$InjectAdapter() {
    // The provide key and the members key differ by the members/ prefix. The false flag means the
    // repository is not a singleton, so every get returns a new object.
    super("com.ixnelio.android.repository.ProductRepository", "members/com.ixnelio.android.repository.ProductRepository", false, com.ixnelio.android.repository.ProductRepository.class);
  }

  @Override
  public void attach(Linker linker) {
    dao = (Binding<Dao<Product, Long>>)linker.requestBinding("de.greenrobot.dao.Dao<com.ixnelio.common.db.model.Product, java.lang.Long>", com.ixnelio.android.repository.ProductRepository.class, getClass().getClassLoader());
    // Uses the appContext qualifier key, which must match the @Named("appContext") parameter or
    // linking cannot find this binding.
    appContext = (Binding<Context>)linker.requestBinding("@javax.inject.Named(value=appContext)/android.content.Context", com.ixnelio.android.repository.ProductRepository.class, getClass().getClassLoader());
    acl = (Binding<Acl>)linker.requestBinding("com.ixnelio.android.db.datastore.acl.Acl", com.ixnelio.android.repository.ProductRepository.class, getClass().getClassLoader());
    favRepo = (Binding<FavouriteProductRepository>)linker.requestBinding("com.ixnelio.android.repository.FavouriteProductRepository", com.ixnelio.android.repository.ProductRepository.class, getClass().getClassLoader());
    notesRepo = (Binding<NoteRepository>)linker.requestBinding("com.ixnelio.android.repository.NoteRepository", com.ixnelio.android.repository.ProductRepository.class, getClass().getClassLoader());
    // The final two arguments let linking succeed even if BaseRepository turns out to have no
    // @Inject members.
    supertype = (Binding<BaseRepository>)linker.requestBinding("members/com.ixnelio.android.repository.base.BaseRepository", com.ixnelio.android.repository.ProductRepository.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Bindings needed by get go in the first set, and the binding used by injectMembers goes in
    // the second, so the graph links each of them before use.
    getBindings.add(dao);
    getBindings.add(appContext);
    getBindings.add(acl);
    getBindings.add(favRepo);
    getBindings.add(notesRepo);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ProductRepository get() {
    // The constructor is called first and member injection runs after it, so injected superclass
    // fields are still unset while the constructor runs.
    ProductRepository result = new ProductRepository(dao.get(), appContext.get(), acl.get(), favRepo.get(), notesRepo.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ProductRepository object) {
    // ProductRepository declares no injected fields itself, so all member injection is delegated
    // to BaseRepository's adapter.
    supertype.injectMembers(object);
  }
}
