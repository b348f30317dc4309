// Stand-in for two image services, neither rebuilt: plain one-colour placeholder PNGs of the asked size.
// - /staticimage/map/<version>/staticimage?key=..&center=..&width=W&height=H : the SDK's static map image
//   renderer (StaticMapNetUrlGenerator builds the address); needs a key; size from width/height (default 512).
// - /photos/.../<W>x<H>[?sig=N] : the photo service the Home tab's cover and the image-search pages point at
//   (e.g. collection/<id>/<W>x<H>?sig=N, place/<slug>/<W>x<H>?sig=N). The colour comes from the path and
//   steps round the colour wheel with sig, so another sig gives another colour.
// - /storage/.., /stockphotos/.., /freephotos/.., /photocdn/.., /keywordphotos/.. : the picture services whose
//   pictures the app names (the template picker's and category cards' storage bucket, stock photos, free photos,
//   a photo CDN, photos by keyword). The colour comes from the whole address, path and query, so different
//   pictures differ and the same one keeps its colour; the size from a /<W>/<H>/ in the path, else 400x300.
//   The addresses keep the services' own paths; only the host part is a setting of the app's.
// The PNG is written with node's zlib; no other modules.
'use strict';
const zlib = require('zlib');

const MAX_SIDE = 4096;

const CRC_TABLE = Array.from({ length: 256 }, (_, n) => {
  let c = n;
  for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
  return c >>> 0;
});
function crc32(buf) {
  let c = 0xffffffff;
  for (const b of buf) c = CRC_TABLE[(c ^ b) & 0xff] ^ (c >>> 8);
  return (c ^ 0xffffffff) >>> 0;
}

function chunk(type, body) {
  const len = Buffer.alloc(4);
  len.writeUInt32BE(body.length);
  const typed = Buffer.concat([Buffer.from(type, 'ascii'), body]);
  const crc = Buffer.alloc(4);
  crc.writeUInt32BE(crc32(typed));
  return Buffer.concat([len, typed, crc]);
}

// An 8-bit RGB PNG of width x height filled with rgb.
function png(width, height, rgb) {
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(width, 0);
  ihdr.writeUInt32BE(height, 4);
  ihdr[8] = 8; // bit depth
  ihdr[9] = 2; // colour type RGB
  const row = Buffer.alloc(1 + width * 3); // filter byte 0, then the pixels
  for (let x = 0; x < width; x++) row.set(rgb, 1 + x * 3);
  const raw = Buffer.alloc(row.length * height);
  for (let y = 0; y < height; y++) row.copy(raw, y * row.length);
  return Buffer.concat([
    Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw)),
    chunk('IEND', Buffer.alloc(0)),
  ]);
}

function hslToRgb(h, s, l) {
  const f = (n) => {
    const k = (n + h / 30) % 12;
    return Math.round(255 * (l - s * Math.min(l, 1 - l) * Math.max(-1, Math.min(k - 3, 9 - k, 1))));
  };
  return [f(0), f(8), f(4)];
}

function size(w, h) {
  const width = Number(w), height = Number(h);
  if (!Number.isInteger(width) || !Number.isInteger(height) || width < 1 || height < 1
      || width > MAX_SIDE || height > MAX_SIDE) {
    throw Object.assign(new Error('bad image size: ' + w + 'x' + h), { status: 400 });
  }
  return [width, height];
}

function send(res, width, height, rgb) {
  res.writeHead(200, { 'Content-Type': 'image/png', 'Cache-Control': 'no-cache' });
  res.end(png(width, height, rgb));
}

exports.handle = (url, res) => {
  const q = url.searchParams;
  if (url.pathname.startsWith('/staticimage/')) {
    if (!/^\/staticimage\/map\/[^/]+\/staticimage\/?$/.test(url.pathname)) {
      throw Object.assign(new Error('no such static image endpoint: ' + url.pathname), { status: 404 });
    }
    if (!q.get('key')) throw Object.assign(new Error('missing key'), { status: 403 });
    const [width, height] = size(q.get('width') || 512, q.get('height') || 512);
    send(res, width, height, [0xe8, 0xe4, 0xd8]); // a map's pale ground
    return;
  }
  if (!url.pathname.startsWith('/photos/')) {
    const sized = /\/(\d+)\/(\d+)(\/|$)/.exec(url.pathname);
    const [width, height] = sized ? size(sized[1], sized[2]) : [400, 300];
    let h = 0;
    for (const ch of url.pathname + url.search) h = (Math.imul(h, 31) + ch.charCodeAt(0)) >>> 0;
    // hue, saturation and lightness from different bits of the hash, dark enough for white text on it
    send(res, width, height, hslToRgb(h % 360, [0.5, 0.8][(h >>> 20) % 2], [0.3, 0.4, 0.5][(h >>> 16) % 3]));
    return;
  }
  const m = /^\/photos\/(.+)\/(\d+)x(\d+)\/?$/.exec(url.pathname);
  if (!m) throw Object.assign(new Error('photo address must end in /<W>x<H>: ' + url.pathname), { status: 404 });
  const [width, height] = size(m[2], m[3]);
  let seed = 0;
  for (const ch of m[1]) seed = (seed * 31 + ch.charCodeAt(0)) % 360;
  const sig = Number(q.get('sig')) || 0;
  send(res, width, height, hslToRgb((seed + sig * 137.5) % 360, 0.55, 0.55));
};
