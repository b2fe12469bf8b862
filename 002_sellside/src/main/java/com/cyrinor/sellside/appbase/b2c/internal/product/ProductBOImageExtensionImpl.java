package com.cyrinor.sellside.appbase.b2c.internal.product;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.image.capi.ImageBORepository;
import com.cyrinor.component.image.capi.ImageContainerBO;
import com.cyrinor.component.image.capi.ImageContainerBORepository;
import com.cyrinor.component.image.capi.ImageSetDefinitionBORepository;
import com.cyrinor.component.image.capi.ImageTypeBORepository;
import com.cyrinor.component.image.capi.ImageViewBORepository;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.appbase.b2c.capi.product.ProductBOImageExtension;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

/**
 * This class extends the {@link ProductBO} class with a getter for the ImageContainerBO needed for image handling.
 */
public class ProductBOImageExtensionImpl extends AbstractPersistentObjectBOExtension<ProductBO> implements
				ProductBOImageExtension
{
	@Inject
	private DomainMgr domainMgr;

	@Inject
	private CatalogMgr catalogMgr;

	/**
	 * Constructor of the class ProductBOImageExtensionImpl.
	 * 
	 * @param extendedObject The object extended by this class
	 */
	public ProductBOImageExtensionImpl(ProductBO extendedObject)
	{
		super("Image", extendedObject);
		NamingMgr.injectMembers(this);
	}

	/**
	 * Retrieves the ImageContainerBO needed for image handling.
	 * 
	 * @return The ImageContainerBO.
	 */
	@Override
	public ImageContainerBO getImageContainerBO()
	{
		/*
		 * Retrieving the ImageBORepository in order to get the The RepositoryBO for
		 * the ImageDefinitionsDomain. This ImageDefinitionRepositoryBO is needed to get the Image BO Repositories for
		 * the individual domains.
		 */
		Domain imageDomain = domainMgr.getDomainByUUID(getExtendedObject().getRepository().getRepositoryID());

		AppContext appContext = AppContextUtil.getCurrentAppContext();
		BusinessObjectContext boContext = null;
		boContext = (BusinessObjectContext)appContext.getVariable("BOContext");
		BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
		repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
		RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);
		RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(imageDomain.getUUID());

		ImageBORepository imageBORepository = (ImageBORepository)repository.getExtension(ImageBORepository.class);
		RepositoryBO definitionRepository = imageBORepository.getImageDefinitionRepositoryBO();

		// Get the ImageContainerBORepository for the ImageDefinition domain
		ImageContainerBORepository imageContainerBORepository = null;
		imageContainerBORepository =
						(ImageContainerBORepository)definitionRepository.getExtension(ImageContainerBORepository.class);

		// Get the ImageSetDefinitionBORepository for the ImageDefinition domain
		ImageSetDefinitionBORepository imageSetDefinitionBORepository = null;
		imageSetDefinitionBORepository =
						(ImageSetDefinitionBORepository)definitionRepository.getExtension(ImageSetDefinitionBORepository.class);

		// Get the ViewBORepository for the ImageDefinition domain
		ImageViewBORepository imageViewBORepository = null;
		imageViewBORepository = (ImageViewBORepository)definitionRepository.getExtension(ImageViewBORepository.class);

		// Get the ImageTypeBORepository for the ImageDefinition domain
		ImageTypeBORepository imageTypeBORepository = null;
		imageTypeBORepository = (ImageTypeBORepository)definitionRepository.getExtension(ImageTypeBORepository.class);

		// Create the ImageContainerBO for the productPO
		Product productPO = (Product)getPersistentObject();
		// derived products can have an own set of images; if this is not the case, then the baseProduct can be
		// taken to retrieve the image set
		Product baseProductPO = productPO.isDerivedProduct() ? productPO.getBaseProduct() : null;
		ImageContainerBO imageContainerBO = imageContainerBORepository.createImageContainerBO(
						productPO, baseProductPO, imageBORepository, imageSetDefinitionBORepository,
						imageViewBORepository, imageTypeBORepository);
		return imageContainerBO;
	}

	@Override
	public Iterator<ImageSetDefinition> getImageSetDefinitions()
	{
		Set<ImageSetDefinition> collectedImageSetDefinitions = new HashSet<ImageSetDefinition>();

		Set<CatalogCategory> collectedCategories = new HashSet<CatalogCategory>();
		Product productPO = (Product)getPersistentObject();
		Iterator<CatalogCategory> it = productPO.createCatalogCategoriesIterator();
		while (it.hasNext())
		{
			CatalogCategory catalogCategory = it.next();
			do
			{
				collectedCategories.add(catalogCategory);
				CatalogCategory parent = catalogCategory.getParent();
				catalogCategory = parent;
			}
			while (null != catalogCategory);
		}

		/*
		 * Retrieving the ImageBORepository in order to get the The RepositoryBO for
		 * the ImageDefinitionsDomain. This ImageDefinitionRepositoryBO is needed to get the Image BO Repositories for
		 * the individual domains.
		 */
		Domain imageDomain = domainMgr.getDomainByUUID(getExtendedObject().getRepository().getRepositoryID());

		AppContext appContext = AppContextUtil.getCurrentAppContext();
		BusinessObjectContext boContext = null;
		boContext = (BusinessObjectContext)appContext.getVariable("BOContext");
		BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = null;
		repositoryFactory = boContext.getEngine().getRepositoryFactory(RepositoryBORepository.class);
		RepositoryBORepository repositoryBORepository = repositoryFactory.createRepository(boContext);
		RepositoryBO repository = repositoryBORepository.getRepositoryBOByID(imageDomain.getUUID());

		ImageBORepository imageBORepository = (ImageBORepository)repository.getExtension(ImageBORepository.class);
		RepositoryBO imageDefinitionRepositoryBO = imageBORepository.getImageDefinitionRepositoryBO();
		Domain imageDefinitionDomain = domainMgr.getDomainByUUID(imageDefinitionRepositoryBO.getID());

		for (CatalogCategory catalogCategory : collectedCategories)
		{
			Iterator<ImageSetDefinition> result = catalogMgr.getImageSetDefinitionsByCategory(imageDefinitionDomain,
							catalogCategory);
			while (result.hasNext())
			{
				collectedImageSetDefinitions.add(result.next());
			}
		}

		return collectedImageSetDefinitions.iterator();
	}

}
