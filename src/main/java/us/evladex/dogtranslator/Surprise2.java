/*
 * A live wallpaper service whose engine adds nothing to the default Engine behaviour.
 */
package us.evladex.dogtranslator;

import android.service.wallpaper.WallpaperService;

public class Surprise2 extends WallpaperService {
	
	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends Engine {
		
		public WallpaperEngine() {
		}
		
	}
	
}
