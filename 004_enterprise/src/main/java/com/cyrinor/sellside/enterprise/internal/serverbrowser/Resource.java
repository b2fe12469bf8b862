/*
 * Wraps either a stored file or a product as a browsable entry with a title, description and size.
 * Whichever constructor runs decides which of isFile and isProduct is true, and the other
 * reference stays null.
 */
package com.cyrinor.sellside.enterprise.internal.serverbrowser;

import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.foundation.internal.jndi.FileRef;

public class Resource 
	{
		private String uri;
		private String title;
		private String description;
		private long size = 0;
		private String description2;
		private Integer height = 0;
		private Integer width = 0;
		private boolean readonly;
		private Product product;
		private FileRef file;
		
		/**
		 * File entries leave uri and description2 null and readonly false.
		 */
		public Resource(FileRef file)
		{
			this.title = file.getFileName();
			this.description = file.getContentDescriptor();
			this.size        = file.getFileSize();
			this.file        = file;
		}
		
		public Resource(Product product)
		{
			uri          = "product://" + product.getSKU() + "@" + product.getDomain().getDomainName();
			this.title   = product.getName() + ".link";
			description  = product.getName(); 
			description2 = "Product";
			readonly     = true;
			this.product = product;
		}
		
		public boolean isFile()
		{
			return file != null;
		}
		
		public FileRef getFile()
		{
			return file;
		}
		
		public boolean isProduct()
		{
			return product != null;
		}
		
		public Product getProduct()
		{
			return product;
		}
		
		public String getUri()
		{
			return uri;
		}
				
		public String getTitle()
		{
			return title;
		}
		
		public boolean getReadOnly()
		{
			return readonly;
		}
		
		public String getDescription()
		{
			return description;
		}
		
		public String getDescription2()
		{
			return description2;
		}
		
		public long  getSize()
		{
			return size;
		}
		
		/**
		 * Neither constructor sets height or width, so both report 0.
		 */
		public int getHeight()
		{
			return height;
		}
		
		public int getWidth()
		{
			return width;
		}
}
